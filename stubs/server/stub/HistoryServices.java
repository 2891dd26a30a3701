/* Part of the web-service stand-in (see StubServer): the services of the booking history (issue 8): get-booking-history, cancel-booking, post-review. */
package stub;

class HistoryServices {

    static void register(StubServer server) {
    }
}
