/*
 * Supplies modules with a default init step that logs the module type and version and always
 * reports success.
 */
package com.ak.torch.base.module;

import android.content.Context;

import com.ak.base.log.AkLog;

public abstract class BaseModule implements Module {
	@Override
	public abstract int getModuleType();

	@Override
	public boolean onInit(Context context) {
		AkLog.info("init Module: " + getModuleType() + " moduleVersion: " + onModuleVersion());
		return true;
	}
}
