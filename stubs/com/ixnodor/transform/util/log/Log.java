/* Stand-in for the host's logging library, handing on to java.util.logging. */
package com.ixnodor.transform.util.log;

import java.util.logging.Logger;

public class Log {
	Logger logger;

	Log(Logger logger) {
		this.logger = logger;
	}

	public void info(String message) {
		logger.info(message);
	}

	public void warn(String message) {
		logger.warning(message);
	}
}
