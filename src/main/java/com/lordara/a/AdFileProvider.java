package com.lordara.a;

import android.support.v4.content.FileProvider;

/**
 * The second download FileProvider (authority {package}.TTFileProvider, checked by
 * AdSdk.verifyFileProviders); a provider class of its own so it stands beside the first one.
 */
public class AdFileProvider extends FileProvider {
}
