// Stand-in for the social SDK's WB platform module: only its class is used, as a config key.
package com.norrovex.socialwb;

public class PlatformWB {
}
