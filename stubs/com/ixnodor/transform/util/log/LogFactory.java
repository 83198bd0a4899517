/* Stand-in for the host's logging library, handing on to java.util.logging. */
package com.ixnodor.transform.util.log;

import java.util.logging.Logger;

public class LogFactory {
	public static Log getLog(String name) {
		return new Log(Logger.getLogger(name));
	}
}
