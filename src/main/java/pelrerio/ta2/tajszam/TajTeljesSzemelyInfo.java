package pelrerio.ta2.tajszam;

/**
 * Egy szemely teljes TAJ adatai (TajSzemelyInterface).
 */
public class TajTeljesSzemelyInfo
{
}
