/*
 * Checks the argument rule of the zv_gui and endvergui entry points and the isotope parsing in
 * Element. Gui.exitStatus catches the status that main ends with, and Gui.printed captures what it
 * prints. The Element cases cover spelling variants, a bare element, the heaviest symbol and
 * malformed text that yields null.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgramTest {

    // job 1: fewer than two arguments print the usage and end with -1 (status 255)
    @Test
    void usageWithFewerThanTwoArguments ()
    {
        String text = Gui.printed (() -> assertEquals (-1, Gui.exitStatus (() -> zv_gui.main (new String[] {"ok"}))));
        assertTrue (text.contains ("$ java zv_gui {ok|err|start} title {options}"));
        // With no arguments at all, endvergui prints the same usage line under its own name.
        text = Gui.printed (() -> assertEquals (-1, Gui.exitStatus (() -> endvergui.main (new String[0]))));
        assertTrue (text.contains ("$ java endvergui {ok|err|start} title {options}"));
    }

    // the isotope rules that the target check rests on
    @Test
    void elementRules ()
    {
        // Case and the dash do not matter: each form gives Fe, A 54 and ZA 26*1000+54 = 26054.
        for (String text : new String[] {"Fe-54", "fe54", "FE-54"}) {
            assertEquals ("Fe", Element.getElementByIsotope (text).sym);
            assertEquals (54, Element.getAByIsotope (text));
            assertEquals (26054, Element.getZAByIsotope (text));
        }
        assertEquals ("Iron", Element.getElementByIsotope ("Fe").name);
        // Without a mass number, A is 0 and ZA is 26*1000 = 26000.
        assertEquals (0, Element.getAByIsotope ("Fe"));
        assertEquals (26000, Element.getZAByIsotope ("Fe"));
        assertEquals (92235, Element.getZAByIsotope ("u235"));
        // Element 118 is accepted: ZA is 118*1000+294 = 118294.
        assertEquals ("Og", Element.getElementByIsotope ("Og-294").sym);
        assertEquals (118294, Element.getZAByIsotope ("Og-294"));
        // An unknown symbol, a non-digit or missing mass, a bare number or an extra dash each give
        // null.
        for (String text : new String[] {"Xx-1", "Fe-abc", "", "Fe-", "54", "Fe-5-4"})
            assertNull (Element.getElementByIsotope (text), text);
    }
}
