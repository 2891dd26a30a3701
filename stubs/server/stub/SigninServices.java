/* Part of the web-service stand-in (see StubServer): the services of the sign-in (issue 3): check-user-step1. */
package stub;

class SigninServices {

    static void register(StubServer server) {
    }
}
