package app.bean;

/**
 * Posted when the reading language or the gender preference changes; MainActivity recreates
 * itself. Has no fields; it is posted only for its type.
 */
public class LanguageChangedEvent {
}
