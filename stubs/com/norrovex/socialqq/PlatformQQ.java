// Stand-in for the social SDK's QQ platform module: only its class is used, as a config key.
package com.norrovex.socialqq;

public class PlatformQQ {
}
