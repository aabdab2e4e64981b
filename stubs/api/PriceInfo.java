// Stand-in for the mediation SDK's per-network price entry; the manager only holds a map of them.
package api;

public class PriceInfo {
}
