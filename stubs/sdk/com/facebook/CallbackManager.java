/*
 * Stand-in for com.facebook.CallbackManager of the Facebook SDK 4.x. The stand-in log-in opens
 * no Facebook screen, so no activity result is ever Facebook's: onActivityResult handles none.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
