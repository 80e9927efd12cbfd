/*
 * Exercises the endver panel of zv_guiMainFrame: the target is normalised to a symbol and mass
 * number with its ZA, the buttons expand command templates from endver.pro into the run field or
 * run them, and the field values are stored in endver.his and read back by the next frame. Every
 * test file is deleted before and after each test, so no profile or history from another test is
 * in effect. open disposes any earlier frame before building a new one, and the cleanup disposes
 * the last.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EndverTest {

    static final String[] FILES = {"endver.his", "endver.pro", "nFe-54.c4", "nFe-54_a.pen",
            "nFe-54_b.pen", "nFe-54.lst", "nFe-54.x4", "nFe-56.x4", "data.zip"};

    zv_guiMainFrame frame;

    @BeforeEach
    void clean () throws Exception
    {
        Gui.delete (FILES);
    }

    @AfterEach
    void close () throws Exception
    {
        frame.dispose ();
        Gui.delete (FILES);
    }

    zv_guiMainFrame.endverPanel open (String... args)
    {
        if (frame != null)
            frame.dispose ();
        frame = new zv_guiMainFrame ("T", args);
        return Gui.first (frame.getContentPane (), zv_guiMainFrame.endverPanel.class);
    }

    // job 12: the target is checked and rewritten, or refused in red
    @Test
    void targetCheck ()
    {
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-ev:ENDVER");
        evp.txTarget.setText ("fe54");
        // Enter rewrites "fe54" as "Fe-54" and shows ZA 26054, which is 26*1000 + 54 as in
        // Element.getZAByIsotope.
        Gui.enter (evp.txTarget);
        assertEquals ("Fe-54", evp.txTarget.getText ());
        assertEquals ("ZA=26054 (Iron-54)", evp.lbTargetZA.getText ());
        evp.txTarget.setText ("Xx-1");
        Gui.enter (evp.txTarget);
        // An unknown symbol leaves the field as typed and turns the ZA label into a red message.
        assertEquals ("No such element", evp.lbTargetZA.getText ());
        assertEquals (Color.red, evp.lbTargetZA.getForeground ());
    }

    // job 12: the buttons expand their templates into the run field, or run them at once
    @Test
    void commandTemplatesExpandOrRun () throws Exception
    {
        // "<$run>=" is empty, so each template expands to the bare command; with no history the
        // projectile n and target Fe-54 make %PROJ%%TARGET% read nFe-54.
        Gui.write ("endver.pro", "<$run>=\n"
                + "x4retr=<$run> touch %PROJ%%TARGET%.x4\n"
                + "e4proc=<$run> echo e4proc %ZA% %E4INP% %E4INPX% %E4OUT%\n"
                + "c4plot=<$run> echo pltc4 %PROJ%%TARGET% %PEN1%\n"
                + "lsttab=<$run> echo rlsttab %LST1% %LstTabI0% %LstTabI1% %LstTabRb% %PENS%\n");
        for (String name : new String[] {"nFe-54.c4", "nFe-54_a.pen", "nFe-54_b.pen", "nFe-54.lst", "nFe-56.x4"})
            Gui.write (name, "");
        try (ZipOutputStream zip = new ZipOutputStream (new FileOutputStream ("data.zip"))) {
            zip.putNextEntry (new ZipEntry ("dir/"));
            zip.putNextEntry (new ZipEntry ("dir/endfb7.dat"));
        }
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-ev:ENDVER");
        JTextField run = evp.runpanel.txCommand;
        // With the execute box off the click only fills the run field, so nothing creates
        // nFe-54.x4 yet.
        evp.btnRetrieve.doClick ();
        assertEquals ("touch nFe-54.x4", run.getText ().trim ());
        assertFalse (new File ("nFe-54.x4").exists ());
        // With the box on the command runs at once and the file list is refreshed: the new
        // nFe-54.x4 appears, while nFe-56.x4 belongs to another target and stays hidden. The box
        // is turned off again below.
        evp.chkSetExec.doClick ();
        evp.btnRetrieve.doClick ();
        assertTrue (Gui.names (evp.mff).contains ("nFe-54.x4"));
        assertFalse (Gui.names (evp.mff).contains ("nFe-56.x4"));
        evp.chkSetExec.doClick ();

        evp.btnPlotC4.doClick ();
        // With no .pen file marked the first one, nFe-54_a, fills %PEN1%; marking nFe-54_b
        // switches it.
        assertEquals ("echo pltc4 nFe-54 nFe-54_a", run.getText ().trim ());
        evp.mff.dataList.setSelectedIndex (Gui.names (evp.mff).indexOf ("nFe-54_b.pen"));
        evp.btnPlotC4.doClick ();
        assertEquals ("echo pltc4 nFe-54 nFe-54_b", run.getText ().trim ());
        evp.txLstTabI1.setText ("");
        evp.btnLstTab.doClick ();
        // Even with the I1 field cleared the expanded command shows 1 for it, and %PENS% holds
        // only the marked file.
        assertEquals ("echo rlsttab nFe-54.lst 1 1 0.03 nFe-54_b", run.getText ().trim ());
        evp.mff.dataList.clearSelection ();
        evp.btnLstTab.doClick ();
        // With the selection cleared %PENS% lists every .pen file of the target, a before b.
        assertEquals ("echo rlsttab nFe-54.lst 1 1 0.03 nFe-54_a nFe-54_b", run.getText ().trim ());
        evp.txEndfFile.setText ("data.zip");
        evp.btnEndfProcess.doClick ();
        // For a zip file %E4INPX% is the first file entry without its folder, endfb7.dat, while
        // the output name nFe-54_endfb6.pen is not taken from the zip.
        assertEquals ("echo e4proc 26054 data.zip endfb7.dat nFe-54_endfb6.pen", run.getText ().trim ());
    }

    // job 12: projectile and quantity are normalised, and the fields come back from endver.his
    @Test
    void fieldsComeBackFromHistory ()
    {
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-ev:ENDVER");
        evp.txProjectile.setText (" P ");
        Gui.enter (evp.txProjectile);
        // The projectile is trimmed and lowercased.
        assertEquals ("p", evp.txProjectile.getText ());
        evp.txQuantity.setText ("cs; da");
        Gui.enter (evp.txQuantity);
        // The quantity is uppercased and its spaces removed.
        assertEquals ("CS;DA", evp.txQuantity.getText ());
        evp.txEndfFile.setText ("/data/jeff33.dat");
        evp.txTarget.setText ("u235");
        Gui.enter (evp.txTarget);
        // The output name joins projectile, target, "_", the base name of the ENDF file and
        // ".pen".
        assertEquals ("pU-235_jeff33.pen", evp.txOutEndfFile.getText ());

        // A new frame reads endver.his written by the first one, so every field, including the
        // rewritten target U-235, comes back.
        evp = open ("ok", "T", "-ev:ENDVER");
        assertEquals ("U-235", evp.txTarget.getText ());
        assertEquals ("ZA=92235 (Uranium-235)", evp.lbTargetZA.getText ());
        assertEquals ("p", evp.txProjectile.getText ());
        assertEquals ("CS;DA", evp.txQuantity.getText ());
        assertEquals ("/data/jeff33.dat", evp.txEndfFile.getText ());
        assertEquals ("pU-235_jeff33.pen", evp.txOutEndfFile.getText ());
    }
}
