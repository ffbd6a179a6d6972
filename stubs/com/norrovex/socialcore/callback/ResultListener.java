// Stand-in for the social SDK's result callback: receives one login/share result.
package com.norrovex.socialcore.callback;

import com.norrovex.socialcore.model.SocialResult;

public interface ResultListener {
    void onResult(SocialResult r);
}
