# Build helper: rewrites the aapt2-only syntax of an AAR's values XML for Debian's aapt (aapt1).
# Run as: perl -0pi aapt1-fix.pl FILE...
s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
s/<id name="([^"]*)">\s*<\/id>/<item type="id" name="$1"\/>/g;
if (/<font name="/) { s/<font name="([^"]*)">/<item type="font" name="$1">/g; s/<\/font>/<\/item>/g; }
s/<dimen name="([^"]*)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
s{(<declare-styleable[^>]*>.*?</declare-styleable>)}{my $x = $1; $x =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
  $x =~ s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; $x}gse;
