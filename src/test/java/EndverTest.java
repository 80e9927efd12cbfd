import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EndverTest {

    zv_guiMainFrame frame;

    @BeforeEach
    void clean () throws Exception
    {
        Gui.delete ("endver.his", "endver.pro");
    }

    @AfterEach
    void close () throws Exception
    {
        if (frame != null)
            frame.dispose ();
        Gui.delete ("endver.his", "endver.pro");
    }

    zv_guiMainFrame.endverPanel open (String... args)
    {
        frame = new zv_guiMainFrame ("T", args);
        return Gui.first (frame.getContentPane (), zv_guiMainFrame.endverPanel.class);
    }

    // job 12: the target is checked and rewritten, or refused in red
    @Test
    void targetCheck ()
    {
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-ev:ENDVER");
        evp.txTarget.setText ("fe54");
        Gui.enter (evp.txTarget);
        assertEquals ("Fe-54", evp.txTarget.getText ());
        assertEquals ("ZA=26054 (Iron-54)", evp.lbTargetZA.getText ());
        evp.txTarget.setText ("Xx-1");
        Gui.enter (evp.txTarget);
        assertEquals ("No such element", evp.lbTargetZA.getText ());
        assertEquals (Color.red, evp.lbTargetZA.getForeground ());
    }
}
