package brasaria.android.charging;

/**
 * Answer of Brasaria_StartChargingActivity.GetReplenishments.
 */
public interface Brasaria_ReplenishmentsResult {
	/**
	 * @param ssid_info_ok the payments found paid since they failed, each {ssid, pbid, price}; null when none
	 */
	void ReplenishmentsInfo(String[][] ssid_info_ok);
}
