/*
 * Stand-in for the exit callback of China Telecom's dialog SDK.
 */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
