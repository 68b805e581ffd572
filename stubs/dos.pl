#!/usr/bin/perl
# Stand-in for dos.pl of the simulation package, which is not here: it takes the same arguments
# (the DOS data file and -name=value options), prints the options it got and the points of the
# file (energy and DOS, # lines skipped) that lie inside -erange and -dosrange.
use strict;
use warnings;

my ($file, %option);
for my $arg (@ARGV) {
  if ($arg =~ /^-(\w+)(?:=(.*))?$/) {
    $option{$1} = defined $2 ? $2 : 1;
    print "option $arg\n";
  } else {
    $file = $arg;
  }
}
die "dos.pl: no data file given\n" unless defined $file;

my %range;
for my $name ('erange', 'dosrange') {
  next unless defined $option{$name};
  my @bounds = split /,/, $option{$name};
  die "dos.pl: -$name needs two numbers, got $option{$name}\n"
    if @bounds != 2 || grep { !/^[-+]?(\d+\.?\d*|\.\d+)([eE][-+]?\d+)?$/ } @bounds;
  $range{$name} = \@bounds;
}

open(my $in, '<', $file) or die "dos.pl: cannot read $file: $!\n";
while (my $line = <$in>) {
  next if $line =~ /^\s*(#|$)/;
  my ($energy, $dos) = split ' ', $line;
  next if $range{erange} && ($energy < $range{erange}[0] || $energy > $range{erange}[1]);
  next if $range{dosrange} && ($dos < $range{dosrange}[0] || $dos > $range{dosrange}[1]);
  print "point $energy $dos\n";
}
close($in);
