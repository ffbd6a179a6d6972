// Stand-in for the social SDK's WX platform module: only its class is used, as a config key.
package com.norrovex.socialwx;

public class PlatformWX {
}
