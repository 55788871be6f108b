/*
 * Abstract base with four no-argument hooks that each concrete subclass must implement.
 */
package core.util;

public abstract class Templet {
	public abstract void paint();
	public abstract void run();
	public abstract void init();
	public abstract void insertCMD();
}
