/*
 * Process-wide static values shared between classes: a last-update timestamp and one match item.
 */
package no.welvimex.android.gofootie.core;

public class _Shared {
	
	public static long LastDataUpdate = 0;
	public static Matches.MatchItem FacebookEventMatchItem = null;
}
