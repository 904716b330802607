/*
 * Feeds a small hand-written domain to cpd.main on standard input and checks pieces of the Task
 * Formalism text it prints: the header, an object type, an always constraint, a resource type and
 * a process's conditions. Standard output is swapped for a buffer during the call.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * cpd.main, the command-line translator: a hand-written domain on standard input, its Task
 * Formalism on standard output.
 */
public class TranslatorTest {

    @Test
    public void translatesTypesLevelsAndAlwaysToTf() throws Exception {
        // Ids tie the facts together: T1 is named truck1 and listed in the Vehicle sort, A1 is in
        // the always sort, and P1's node and its two input constraints belong to its specification
        // P1s through P1i, P1c0 and P1c1.
        String domain =
            "// a small hand-written domain\n" +
            "%define-domain(Transport)\n" +
            "domain-level.label(L1)=\"Top\"\n" +
            "domain-level.number(L1)=0\n" +
            "entity.isa(\"cpo-object-Vehicle\",\"cpo-activity-relatable-object\")\n" +
            "object.name(T1)=\"truck1\"\n" +
            "object.is-resource(T1)=true\n" +
            "object.resource-type(T1)=\"consumable\"\n" +
            "SORT cpo-object-\"Vehicle\"={T1}\n" +
            "constraint.expression(A1)=\"clear(road)\"\n" +
            "SORT cpo-always-constraint={A1}\n" +
            "domain-level.contains(L1,P1)\n" +
            "process.label(P1)=\"Deliver\"\n" +
            "process.specification(P1,P1s)\n" +
            "node.label(P1n0000)=\"Load\"\n" +
            "activity.begin-timepoint(P1n0000)=P1n0000b\n" +
            "activity.end-timepoint(P1n0000)=P1n0000e\n" +
            "includes(P1i)=P1n0000\n" +
            "member(P1i,P1s)\n" +
            "constraint.expression(P1c0)=\"ready_at_P1n0000\"\n" +
            "member(P1c0,P1s)\n" +
            "constraint.expression(P1c1)=\"ok\"\n" +
            "member(P1c1,P1s)\n" +
            "SORT cpo-process={P1}\n" +
            "SORT cpo-action={P1n0000}\n" +
            "SORT cpo-include-constraint={P1i}\n" +
            "SORT cpo-input-constraint={P1c0,P1c1}\n" +
            "SORT cpo-domain-level={L1}\n";
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(domain.getBytes()));
        // Autoflush is on, so everything printed reaches the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            cpd.main(new String[0]);
        } finally {
            // Restored in finally, so an exception from main does not leave System.out pointing at
            // the buffer.
            System.setOut(out);
        }
        String tf = buf.toString();
        assertTrue(tf, tf.startsWith(";;; Domain: Transport"));
        // The type name comes from the sort cpo-object-"Vehicle", and truck1 comes from
        // object.name(T1).
        assertTrue(tf, tf.contains("types Vehicle = ( truck1);"));
        assertTrue(tf, tf.contains("always clear(road);"));
        // T1 is listed under consumable because it is a resource whose resource-type is
        // consumable.
        assertTrue(tf, tf.contains("resource_types\n  consumable {resource truck1};"));
        // A node id of seven characters in a condition becomes the node's number; a condition
        // shorter than an id is written as it is.
        assertTrue(tf, tf.contains("  conditions ready_at_1,\n             ok;"));
        // The output must not contain the text "Error!" anywhere.
        assertFalse(tf, tf.contains("Error!"));
    }
}
