package ciss.phase_viewer.acviewer;

/**
 * Something that steps through frames.
 */
public interface Animater
{
}
