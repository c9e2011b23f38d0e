/*
 * Abstract read-only view of a heartbeat result: a user agent and its used dates.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResultBase {

  public abstract List<String> getUsedDates();

  public abstract String getUserAgent();
}
