// Stand-in for the mediation SDK's tracking event, the base of what EventBatcher buffers.
package entity;

public class TrackingEvent {
}
