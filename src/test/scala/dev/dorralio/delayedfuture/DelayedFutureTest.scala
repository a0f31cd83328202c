/*
 * Tests for Future.delayed and Future.after using the global execution context. They check that
 * the value arrives only after the delay and that the after block is built only after it. They
 * also check that a negative delay throws at call time and that a throwing body fails the future
 * with the same exception.
 */
package dev.dorralio.delayedfuture

import org.junit.Assert.*
import org.junit.Test
import scala.concurrent.{Await, Future}
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration.*

class DelayedFutureTest:
  private val delay = 200.millis

  @Test def delayedGivesTheResultAfterTheDelay(): Unit =
    val start = System.nanoTime()
    val result = Await.result(Future.delayed(delay)(6 * 7), 30.seconds)
    assertEquals(42, result)
    assertTrue(System.nanoTime() - start >= delay.toNanos)

  @Test def afterBuildsTheFutureOnlyOnceTheDelayHasElapsed(): Unit =
    val start = System.nanoTime()
    // The block runs on another thread, so the field is volatile so that the test thread sees its
    // write.
    @volatile var builtAt = 0L
    val future = Future.after(delay) { builtAt = System.nanoTime(); Future("done") }
    assertEquals("done", Await.result(future, 30.seconds))
    assertTrue(builtAt - start >= delay.toNanos)

  @Test(expected = classOf[IllegalArgumentException])
  def negativeDelayThrows(): Unit =
    // The exception must be thrown by the call itself, since no Await would surface a failed
    // future here.
    Future.delayed(-1.millis)(())

  @Test def throwingOperationFailsTheFuture(): Unit =
    val error = RuntimeException("boom")
    val future = Future.delayed(Duration.Zero)(throw error)
    Await.ready(future, 30.seconds)
    // assertSame requires that exact instance, not merely an equal one.
    assertSame(error, future.value.get.failed.get)
