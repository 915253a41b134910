/*
 * Reads and writes plain text through the older android.text.ClipboardManager, using the Context
 * held by ApplicationContext, so ApplicationContext.Initialize must be called before either method
 * does anything.
 */
package com.JalreVex.Android;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipBoard {
    
    @SuppressWarnings("deprecation")
    public static void setString(String str)
    {
        Context context = ApplicationContext.getContext();
        // Without a stored context or a clipboard service, the write is silently dropped.
        if (context != null)
        {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null)
            {
                return;
            }

            // setText replaces whatever the clipboard held before with str.
            clipboard.setText(str);
        }
    }

    @SuppressWarnings("deprecation")
    public static String getString()
    {
        // Every early exit returns this empty string, and the final line turns a missing text into
        // "" too, so callers never receive null.
        String result = "";
        
        Context context = ApplicationContext.getContext();
        if (context == null)
        {
            return result;
        }

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null)
        {
            return result;
        }
        
        // An empty clipboard yields no text
        CharSequence text = clipboard.getText();
        result = text != null ? text.toString() : null;
        return result != null ? result : "";
    }

}
