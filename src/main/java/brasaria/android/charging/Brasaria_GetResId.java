package brasaria.android.charging;

import android.content.Context;

public class Brasaria_GetResId {
	/** The id of the app's resource of that name and type ("layout", "id", "string", ...), 0 when none. */
	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
