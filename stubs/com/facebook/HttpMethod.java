// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
