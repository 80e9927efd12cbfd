/*
 * Runs parselst on a listing written to the working directory and compares the HTML page it
 * writes, then checks the two failure paths. The expected page drops the first listing line and
 * wraps the rest in pre. In each numbered data row, the last field becomes a link to
 * NAME_NNNN.zvd, the row index padded to four digits. Gui.printed captures console text in the
 * usage and missing-file cases.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class ParselstTest {

    // job 18
    @Test
    void listingBecomesPageWithZvdLinks () throws Exception
    {
        Gui.write ("run.lst", "Retrieval of 2 data sets\n"
                + " IDX  Target Reaction  Points\n"
                + " ---  ------ --------  ------\n"
                + " (all energies in eV)\n"
                + "   1  Fe-54  (N,G)     12\n"
                + "   2  Fe-56  (N,P)     7\n"
                + "=========================\n"
                + " Total points: 19\n");
        // The argument is a base name: the program reads run.lst and writes run.html.
        parselst.main (new String[] {"run"});
        assertEquals ("<HTML>\n<BODY>\n<pre>\n"
                + " IDX  Target Reaction  Points\n"
                + " ---  ------ --------  ------\n"
                + " (all energies in eV)\n"
                + "   1  Fe-54  (N,G)     <a href=run_0001.zvd>0001</a>\n"
                + "   2  Fe-56  (N,P)     <a href=run_0002.zvd>0002</a>\n"
                + "=========================\n"
                + " Total points: 19\n"
                + "</pre>\n</BODY>\n</HTML>", Gui.read ("run.html"));
        Gui.delete ("run.lst", "run.html");

        // Three arguments print the usage and write no page.
        assertTrue (Gui.printed (() -> parselst.main (new String[] {"a", "b", "c"})).contains ("Usage: ParseLST"));
        assertFalse (new File ("a.html").exists ());

        // A missing input prints its NAME.lst name and leaves no page.
        assertTrue (Gui.printed (() -> parselst.main (new String[] {"none"})).contains ("Cannot open input file: none.lst"));
        assertFalse (new File ("none.html").exists ());
    }
}
