// Stand-in for the maker's library com.e1c.g5i18n.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;

/**
 * Implements {@link Localizable} interfaces at run time.
 */
public final class LocalizableFactory {

    private LocalizableFactory() {
    }

    /**
     * Returns an implementation of the given interface whose every method returns its own
     * {@link RuString} text, with {0}, {1}, ... replaced by the call's arguments.
     */
    public static <T> T create(Class<T> type) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            String text = method.getAnnotation(RuString.class).value();
            for (int i = 0; args != null && i < args.length; i++) {
                text = text.replace("{" + i + "}", String.valueOf(args[i]));
            }
            return text;
        });
        return type.cast(proxy);
    }
}
