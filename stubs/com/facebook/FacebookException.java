// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// what a failed sign-in reports.
package com.facebook;

public class FacebookException extends RuntimeException {
}
