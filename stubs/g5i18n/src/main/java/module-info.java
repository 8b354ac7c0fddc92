// Stand-in for the maker's library com.e1c.g5i18n: only what the scheduled-job library uses.
module com.e1c.g5i18n {
    exports com.e1c.g5.i18n;
}
