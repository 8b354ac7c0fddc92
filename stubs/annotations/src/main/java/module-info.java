// Stand-in for the maker's library com.e1c.annotations: only what the scheduled-job library uses.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
