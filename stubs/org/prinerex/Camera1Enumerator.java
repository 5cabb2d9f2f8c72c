/* Stand-in for the WebRTC fork org.prinerex (not served): ... */
package org.prinerex;

public class Camera1Enumerator {
}
