// Stand-in for AndroidX's request to launch an IntentSender
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderRequest {

	public final IntentSender intentSender;

	public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
		// Only the sender is kept, while AndroidX also keeps the fill-in intent and flags.
		this.intentSender = intentSender;
	}
}
