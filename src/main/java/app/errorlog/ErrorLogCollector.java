/*
 * Declares one remote call that submits error log text, bound to an operation type by annotation.
 */
package app.errorlog;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface ErrorLogCollector {
	
	 @OperationType("alipay.security.errorLog.collect")

	public String collectErrorLog(String errorlogData);
}
