// Stand-in for the maker's library com.e1c.g5rt.bytes: only what the scheduled-job library uses.
module com.e1c.g5rt.bytes {
    exports com.e1c.g5rt.bytes;
}
