// Stand-in for the Tauri host's invoke: JSON arguments and the answer that the host waits on
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.CompletableFuture;

public final class Invoke {

	public final CompletableFuture<JSObject> answer = new CompletableFuture<>();
	private final String args;

	public Invoke(String args) {
		this.args = args;
	}

	public <T> T parseArgs(Class<T> type) throws Exception {
		return new ObjectMapper().readValue(args, type);
	}

	public void resolve(JSObject data) {
		answer.complete(data);
	}

	public void reject(String message) {
		answer.completeExceptionally(new Exception(message));
	}
}
