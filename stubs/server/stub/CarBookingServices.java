/* Part of the web-service stand-in (see StubServer): the services of the car booking (issue 7): check-car-available-at-confirm, book-car. */
package stub;

class CarBookingServices {

    static void register(StubServer server) {
    }
}
