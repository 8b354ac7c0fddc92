/**
 * Declares the module: it needs Guava, the ThreeTen backport, annotations, i18n and byte-string
 * modules, and exports the root API package plus four subpackages.
 */
module com.e1c.g5rt.appengine.core.scheduledjob.espi {
    requires com.google.common;
    requires org.threeten.bp;
    requires com.e1c.annotations;
    requires com.e1c.g5i18n;
    requires com.e1c.g5rt.bytes;

    exports com.e1c.g5rt.appengine.core.scheduledjob.espi;
    exports com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;
    exports com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;
    exports com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;
    exports com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

    // Opened for reflective access by Jackson and by the i18n library that builds the Localizable
    // message interface.
    opens com.e1c.g5rt.appengine.core.scheduledjob.espi to com.fasterxml.jackson.databind, com.e1c.g5i18n;
    opens com.e1c.g5rt.appengine.core.scheduledjob.espi.retry to com.fasterxml.jackson.databind;
}
