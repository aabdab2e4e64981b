// Stand-in for the mediation SDK's loaded ad, as a network hands it back.
package entity;

public class AdResult {
}
