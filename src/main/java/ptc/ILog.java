/*
 * Routes the static log calls to one shared ILog set through SetLogger. Until one is set, or after
 * it is set to null, messages are dropped.
 */
package ptc;

public abstract class ILog {
	private static ILog logger = null;
	
	public static void SetLogger(ILog log){
		logger = log;
	}

	public static void log(String text, Throwable t){
		if(logger != null)
			logger.logMsg(text, t);
	}
	
	public static void log(String text){
		if(logger != null)
			logger.logMsg(text);
	}
	
	public abstract void logMsg(String text);
	public abstract void logMsg(String text, Throwable t);
}
