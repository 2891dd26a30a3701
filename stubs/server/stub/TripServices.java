/* Part of the web-service stand-in (see StubServer): the services of the driver search and trip (issue 5): the Maps web APIs, check-driver-available, check-car-available. */
package stub;

class TripServices {

    static void register(StubServer server) {
    }
}
