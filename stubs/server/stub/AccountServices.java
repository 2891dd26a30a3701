/* Part of the web-service stand-in (see StubServer): the services of the drawer and account (issue 4): get-app-version, edit-profile, upload-documents, send-support-message. */
package stub;

class AccountServices {

    static void register(StubServer server) {
    }
}
