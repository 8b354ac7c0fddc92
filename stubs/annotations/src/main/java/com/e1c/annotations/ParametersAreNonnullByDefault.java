// Stand-in for the maker's library com.e1c.annotations.
package com.e1c.annotations;

/**
 * Parameters within the annotated type are non-null unless annotated {@link Nullable}.
 */
public @interface ParametersAreNonnullByDefault {
}
