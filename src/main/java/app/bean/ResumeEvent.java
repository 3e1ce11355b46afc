package app.bean;

/**
 * Posted by MainActivity on each resume. Has no fields; it is posted only for its type.
 */
public class ResumeEvent {
}
