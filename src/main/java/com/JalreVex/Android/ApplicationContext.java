/*
 * Holds one process-wide Context for static helpers; getContext returns null until Initialize
 * stores one.
 */
package com.JalreVex.Android;

import android.content.Context;

public class ApplicationContext {
    
    private static Context contextSingleton;
    
    public static void Initialize(Context context)
    {
        contextSingleton = context;
    }
    
    public static Context getContext()
    {
        return contextSingleton;
    }
}
