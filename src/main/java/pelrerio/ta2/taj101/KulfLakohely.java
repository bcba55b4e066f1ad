package pelrerio.ta2.taj101;

/**
 * TajSzemelyInterface adattipusa.
 */
public class KulfLakohely
{
}
