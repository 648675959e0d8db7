package br.com.jalnodex;

import android.app.Application;

/**
 * The application that the manifest names.
 */
public class JalnoDexApp extends Application {
}
