/*
 * Small replacement for com.google.android.ads.nativetemplates.NativeTemplateStyle (Google's
 * "native templates" module, shipped as source and not served by any package registry). The app
 * only ever builds the default style, so this one carries no settings.
 */
package com.google.android.ads.nativetemplates;

/**
 * The look given to a TemplateView. The default style leaves the template's own look unchanged.
 */
public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
