/*
 * Abstract callback whose subclasses react to a failed or successful charge.
 */
package brasaria.android.charging;

public abstract class Brasaria_ChargingResult {
	//收费失败
	public abstract void Charging_Cancel() ; 
	//收费成功
	public abstract void Charging_Ok() ;
	
}
