/*
 * Rotates each gallery child around its vertical axis in proportion to how far its centre sits
 * from the gallery's centre, and pushes it back in depth, so the centred child faces the viewer.
 */
package tools.android.gallery3d;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose side items turn away around their vertical axis, the centred one facing the viewer.
 */
@SuppressWarnings("deprecation")
public class DK_Gallery3D extends Gallery
{
	private static final int MaxAngle = 50;
	private Camera mCamera = new Camera();

	public DK_Gallery3D(Context context)
	{
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public DK_Gallery3D(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public DK_Gallery3D(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		int w = child.getWidth(), h = child.getHeight();
		int offset = getWidth() / 2 - (child.getLeft() + w / 2);
		// Positive when the child lies left of centre; for example, a 100 px wide child 60 px left
		// of centre turns 60*50/100 = 30 degrees, and the result is clamped to plus or minus 50. A
		// zero width, as before layout, gives 0 instead of dividing by zero.
		int angle = w == 0 ? 0 : Math.max(-MaxAngle, Math.min(MaxAngle, offset * MaxAngle / w));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix m = t.getMatrix();
		// The Camera is shared by all children, so save and restore keep each child's rotation
		// from adding to the next one's.
		mCamera.save();
		mCamera.translate(0, 0, Math.abs(angle) * 2);
		mCamera.rotateY(angle);
		mCamera.getMatrix(m);
		mCamera.restore();
		// These shift the pivot from the child's top left corner to its centre.
		m.preTranslate(-w / 2, -h / 2);
		m.postTranslate(w / 2, h / 2);
		return true;
	}

	/** Lets go of the adapter and its views. */
	public void Clean()
	{
		setAdapter(null);
	}
}
