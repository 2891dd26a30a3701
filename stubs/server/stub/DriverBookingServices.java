/* Part of the web-service stand-in (see StubServer): the services of the driver booking (issue 6): check-driver-available-confirm, book-driver, apply-promo-code, get-checksum, add-transaction. */
package stub;

class DriverBookingServices {

    static void register(StubServer server) {
    }
}
