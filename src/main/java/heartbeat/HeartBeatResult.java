/*
 * Immutable value pairing a user agent string with a list of used dates, with equality, hashing
 * and text all built from both fields.
 */
package heartbeat;

import java.util.List;


public final class HeartBeatResult extends HeartBeatResultBase {
  public final String userAgent;
  public final List<String> usedDates;

  public HeartBeatResult(String userAgent, List<String> usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    this.usedDates = usedDates;
  }

  @Override
  public final List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public final String getUserAgent() {
    return userAgent;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the base-class getters, so any other HeartBeatResultBase with equal fields
    // also counts as equal.
    if (o instanceof HeartBeatResultBase) {
      HeartBeatResultBase other = (HeartBeatResultBase) o;
      return userAgent.equals(other.getUserAgent()) && usedDates.equals(other.getUsedDates());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // XORs the user agent hash with a constant, scales it by 1000003, then XORs in the list's
    // hash.
    return (userAgent.hashCode() ^ 0xf4243) * 1000003 ^ usedDates.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder("HeartBeatResult{userAgent=").append(userAgent).append(", usedDates=").append(usedDates).append("}").toString();
  }
}
